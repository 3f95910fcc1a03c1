<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>设备解锁</h1>
<form method="post" action="/device/unlock/getUkeyUnlockCode.do">卡号 <input name="cardId"> <button>USB Key解锁码</button></form>
<form method="post" action="/device/unlock/getMobileUnlockCode.do">动态标识(USN) <input name="usn"> <button>手机解锁码</button></form>
</body></html>
