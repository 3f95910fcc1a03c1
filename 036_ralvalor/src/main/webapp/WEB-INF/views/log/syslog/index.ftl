<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>系统日志</title></head><body>
<h1>系统日志</h1>
<form action="${rc.contextPath}/log/syslog/ajaxList.do" method="get">userName <input name="userName"> logType <input name="logType"> <button>查询 (JSON)</button></form>
</body></html>
