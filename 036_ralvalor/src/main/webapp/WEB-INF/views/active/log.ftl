<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>芯片激活日志</title></head><body>
<h1>芯片激活日志</h1>
<pre>modelStr: ${modelStr!}</pre>
<form action="${rc.contextPath}/card/log/ajaxList.do" method="get">cardNo <input name="cardNo"> start <input name="start"> end <input name="end"> <button>查询 (JSON)</button></form>
</body></html>
