<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>项目订单</title></head><body>
<h1>项目订单</h1>
<form action="${rc.contextPath}/customer/project/ajaxDataList.do" method="get">id <input name="id"> <button>查询 (JSON)</button></form>
</body></html>
