<!DOCTYPE html><html><head><meta charset="UTF-8"><title>TPOMS 登录</title></head><body>
<h2>TPOMS 登录</h2>
<#if error?? && error == "true"><p style="color:red" id="message">${message!}</p></#if>
<p>请插入安全卡, 通过 HTTPS (客户端证书) 登录: <a href="${loginUrl!}">${loginUrl!}</a></p>
<form method="post" action="${loginUrl!'/login.do'}">
  用户名 <input name="userName" value="${userName!}">
  安全卡号 <input name="cardId">
  <button type="submit">登录</button>
</form>
</body></html>
