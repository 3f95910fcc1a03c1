<!DOCTYPE html><html><head><meta charset="UTF-8"><title>安全卡绑定</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>安全卡绑定</h2>
<p>用户ID: ${userId?c}, 当前登录安全卡: ${loginUserCardId!}</p>
<p><a href="/system/user/ajaxCardList.do?userId=${userId?c}&amp;start=0&amp;length=10">已绑定安全卡 (JSON)</a></p>
<form method="post" action="/system/user/getCardSn.do">证书 (安全卡号#十六进制证书) <input name="cert" size="80"> <button>读取序列号</button></form>
<form method="post" action="/system/user/saveCard.do">
  <input type="hidden" name="userId" value="${userId?c}">
  安全卡号 <input name="cardId"> 序列号 <input name="sn"> 备注 <input name="note"> <button>绑定</button>
</form>
<form method="post" action="/system/user/deleteCard.do">
  <input type="hidden" name="userId" value="${userId?c}">绑定ID <input name="userCertId"> <button>撤销</button>
</form>
</body></html>
