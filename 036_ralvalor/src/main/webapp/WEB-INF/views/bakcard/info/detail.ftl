<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>备份卡详情</title></head><body>
<h1>备份卡详情</h1>
<#if detail??><table>
<tr><th>id</th><td>${(detail.id)!}</td></tr>
<tr><th>assetType</th><td>${(detail.assetType)!}</td></tr>
<tr><th>bakcardSN</th><td>${(detail.bakcardSN)!}</td></tr>
<tr><th>customerName</th><td>${(detail.customerName)!}</td></tr>
<tr><th>orderName</th><td>${(detail.orderName)!}</td></tr>
</table></#if>
</body></html>
