<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>绑定安全卡</title></head><body>
<h1>绑定安全卡</h1>
<p>帐户 ${customerUserId!} / 当前登录安全卡 ${loginUserCardId!}</p>
<form action="${rc.contextPath}/customer/account/getCardSn.do" method="post">证书 (cardId#hex) <input name="cert" size="80"><button>读取</button></form>
<form action="${rc.contextPath}/customer/account/saveCard.do" method="post"><input type="hidden" name="customerUserId" value="${customerUserId!}">
安全卡号 <input name="cardId"> 序列号 <input name="sn"> 备注 <input name="note"> <button>绑定</button></form>
<a href="${rc.contextPath}/customer/account/ajaxCardList.do?customerUserId=${customerUserId!}">已绑定安全卡 (JSON)</a>
</body></html>
