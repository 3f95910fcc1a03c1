<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>激活统计</title></head><body>
<h1>激活统计</h1>
<p>客户 ${customerName!} (${customerId!}) ${year?c}</p>
<a href="${rc.contextPath}/card/collect/loadMonth.do?customerId=${customerId!}&year=${year?c}">按月 (JSON)</a> <a href="${rc.contextPath}/card/collect/loadYear.do?customerId=${customerId!}">按年 (JSON)</a>
</body></html>
