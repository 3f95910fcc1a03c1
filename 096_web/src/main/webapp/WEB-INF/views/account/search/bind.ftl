<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>绑定设备</h1>
<form method="post" action="/account/checkCardSrc.do">帐号 <input name="account"> 源设备证书 <input name="cert"> <button>检测源设备</button></form>
<form method="post" action="/account/checkCardDest.do">待绑定设备证书 <input name="cert"> <button>检测待绑定设备</button></form>
<form method="post" action="/account/addTerminal.do">帐号 <input name="account"> 证书 <input name="cert"> encryptKuepri <input name="encryptKuepri">
kuepId <input name="kuepId"> signRSACertSn <input name="signRSACertSn"> <button>绑定</button></form>
</body></html>
