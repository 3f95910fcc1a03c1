<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>AMS 登录</title></head><body>
<h1>AMS 登录</h1>
<#if message??><p class="error">${message}</p></#if>
<form action="${loginUrl!}" method="post">
用户名 <input name="userName" value="${userName!}"><br>
密码 <input name="password" type="password"><br>
安全卡号 <input name="cardId"><br>
<button>登录</button>
</form>
<p>安全卡客户端 <a href="${cardDownloadURL!}">下载</a> 版本 ${cardVersion!}</p>
</body></html>
