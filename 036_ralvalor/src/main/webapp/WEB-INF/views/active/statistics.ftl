<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>芯片激活统计</title></head><body>
<h1>芯片激活统计</h1>
<form action="${rc.contextPath}/card/collect/ajaxList.do" method="get">customerName <input name="customerName"> <button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/card/collect/exportCollectsXls.do">导出</a>
</body></html>
