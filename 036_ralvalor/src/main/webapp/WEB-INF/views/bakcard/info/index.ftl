<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>备份卡</title></head><body>
<h1>备份卡</h1>
<form action="${rc.contextPath}/bakcard/info/ajaxList.do" method="get">cardNo <input name="cardNo"> <button>查询 (JSON)</button></form>
</body></html>
