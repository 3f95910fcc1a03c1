<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>设备查询</h1>
<form method="post" action="/device/search/query.do"><select name="searchType"><option value="1">卡号</option><option value="2">序列号</option><option value="3">设备标识</option></select>
<input name="searchValue"> <button>查询</button></form>
<form method="post" action="/device/search/queryCert.do">证书SN <input name="sn"> <button>证书</button></form>
<form method="post" action="/device/unbindTerminal.do">卡号 <input name="cardId"> 帐号 <input name="account"> 类型 <input name="deviceType"> <button>解除绑定</button></form>
</body></html>
