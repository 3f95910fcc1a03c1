<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>绑定安全卡</title></head><body>
<h1>绑定安全卡</h1>
<p>用户 ${userId!} / 当前登录安全卡 ${loginUserCardId!}</p>
<form action="${rc.contextPath}/system/user/getCardSn.do" method="post">证书 (cardId#hex) <input name="cert" size="80"><button>读取</button></form>
<form action="${rc.contextPath}/system/user/saveCard.do" method="post"><input type="hidden" name="userId" value="${userId!}">
安全卡号 <input name="cardId"> 序列号 <input name="sn"> 备注 <input name="note"> <button>绑定</button></form>
<a href="${rc.contextPath}/system/user/ajaxCardList.do?userId=${userId!}">已绑定安全卡 (JSON)</a>
</body></html>
