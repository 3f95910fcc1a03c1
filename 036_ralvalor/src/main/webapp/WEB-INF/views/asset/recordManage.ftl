<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>导入记录</title></head><body>
<h1>导入记录</h1>
<p>当前时间 ${currentTime?c} 撤销显示天数 ${revokeShowDay!} 允许撤销 ${isAllowRevoke!}</p>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<pre>revokeStatusStr: ${revokeStatusStr!}</pre>
<pre>nativateStatusStr: ${nativateStatusStr!}</pre>
<form action="${rc.contextPath}/asset/load/ajaxList.do" method="get">assetType <input name="assetType"> start <input name="start"> end <input name="end"> <button>查询 (JSON)</button></form>
</body></html>
