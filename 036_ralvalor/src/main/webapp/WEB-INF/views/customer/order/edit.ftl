<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>订单激活信息</title></head><body>
<h1>订单激活信息</h1>
<form action="${rc.contextPath}/customer/order/saveActivateInfo.do" method="post">
<input type="hidden" name="name" value="${(order.name)!}">订单 ${(order.name)!}<br>
激活方式 <input name="activeType" value="${activeOrderType!}"><br>激活数量 <input name="activeLicense" value="${(order.activeLicense)!}"><br>
<button>保存</button></form>
</body></html>
