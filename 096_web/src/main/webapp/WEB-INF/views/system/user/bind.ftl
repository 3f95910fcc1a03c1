<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>绑定安全卡</h1><p>当前登录卡 ${loginUserCardId!}</p>
<form method="post" action="/system/user/getCardSn.do">证书 <input name="cert"> <button>读取</button></form>
<form method="post" action="/system/user/saveCard.do"><input type="hidden" name="userId" value="${userId?c}"> 卡号 <input name="cardId"> SN <input name="sn"> 备注 <input name="note"> <button>绑定</button></form>
<form method="post" action="/system/user/ajaxCardList.do"><input type="hidden" name="userId" value="${userId?c}"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>卡列表</button></form>
</body></html>
