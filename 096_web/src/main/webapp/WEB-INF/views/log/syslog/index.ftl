<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>操作日志</h1><form method="post" action="/log/syslog/ajaxList.do">用户 <input name="userName"> 类型 <input name="logType">
开始 <input name="startTime"> 结束 <input name="endTime"> <input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>查询</button></form>
</body></html>
