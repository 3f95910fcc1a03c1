<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>导入明细</title></head><body>
<h1>导入明细</h1>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<form action="${rc.contextPath}/asset/load/ajaxDataList.do" method="get">id <input name="id"> <button>查询 (JSON)</button></form>
</body></html>
