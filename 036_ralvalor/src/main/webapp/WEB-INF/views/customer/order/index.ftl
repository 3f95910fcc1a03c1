<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>订单</title></head><body>
<h1>订单</h1>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<pre>activeTypeStr: ${activeTypeStr!}</pre>
<pre>assetActiveStr: ${assetActiveStr!}</pre>
<pre>orderOriginStr: ${orderOriginStr!}</pre>
<form action="${rc.contextPath}/customer/order/ajaxList.do" method="get">orderName <input name="orderName"> <button>查询 (JSON)</button></form>
</body></html>
