<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>OMS 登录</h1>
<#if message??><p id="message">${message}</p></#if>
<form method="post" action="${loginUrl!"/login.do"}">
用户名 <input name="userName" value="${userName!}"> 密码 <input type="password" name="password">
安全卡号 <input name="cardId"> <button type="submit">登录</button></form>
</body></html>
