<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>订单资产</title></head><body>
<h1>订单资产</h1>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<form action="${rc.contextPath}/customer/order/ajaxDataList.do" method="get">orderName <input name="orderName"> <button>查询 (JSON)</button></form>
</body></html>
