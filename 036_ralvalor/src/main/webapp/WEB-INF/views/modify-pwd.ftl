<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>修改密码</title></head><body>
<h1>修改密码</h1>
<form action="${rc.contextPath}/modifyPassword.do" method="post">
旧密码 <input name="oldPasswd" type="password"><br>新密码 <input name="newPasswd" type="password"><br>确认密码 <input name="verifyPasswd" type="password"><br>
<button>保存</button></form>
</body></html>
