<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>订单备份卡</title></head><body>
<h1>订单备份卡</h1>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<form action="${rc.contextPath}/customer/order/ajaxBakcardDataList.do" method="get">orderName <input name="orderName"> <button>查询 (JSON)</button></form>
</body></html>
