<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>帐号查询</h1>
<form method="post" action="/account/searchInf.do"><select name="searchType"><option value="1">帐号</option><option value="2">手机号</option><option value="3">设备编号</option><option value="4">IC卡号</option></select>
<input name="content"> <button>查询</button></form>
<form method="post" action="/account/getAssetList.do">帐号 <input name="account"> <button>设备</button></form>
<form method="post" action="/account/getCertList.do">卡号 <input name="cardNo"> <button>证书</button></form>
<form method="post" action="/account/getMailServer.do"><button>邮箱服务器</button></form>
<form method="post" action="/account/bindMail.do">帐号 <input name="account"> 服务器 <input name="serverId"> 邮箱 <input name="email"> <button>绑定邮箱</button></form>
<form method="post" action="/account/deleteMail.do">邮箱id <input name="id"> <button>删除邮箱</button></form>
</body></html>
