<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>激活报表</title></head><body>
<h1>激活报表</h1>
<#if listCustomer??><ul><#list listCustomer as c><li>${(c.id?c)!} ${(c.name)!}</li></#list></ul></#if>
<form action="${rc.contextPath}/report/list" method="get">类型 <input name="type"> 客户 <input name="customerId"> 项目 <input name="projectId"> 年 <input name="year"> 订单 <input name="orderId"> <button>统计 (JSON)</button></form>
</body></html>
