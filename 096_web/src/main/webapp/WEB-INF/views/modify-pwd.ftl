<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>修改密码</h1><form method="post" action="/modifyPassword.do">旧密码 <input type="password" name="oldPasswd">
新密码 <input type="password" name="newPasswd"> 确认 <input type="password" name="verifyPasswd"> <button>保存</button></form>
</body></html>
