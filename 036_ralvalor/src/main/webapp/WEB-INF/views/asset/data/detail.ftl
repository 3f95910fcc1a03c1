<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>资产数据详情</title></head><body>
<h1>资产数据详情</h1>
<#if detail??><table>
<tr><th>id</th><td>${(detail.id)!}</td></tr>
<tr><th>cardNo</th><td>${(detail.cardNo)!}</td></tr>
<tr><th>assetType</th><td>${(detail.assetType)!}</td></tr>
<tr><th>assetIdentify</th><td>${(detail.assetIdentify)!}</td></tr>
<tr><th>imei</th><td>${(detail.imei)!}</td></tr>
<tr><th>model</th><td>${(detail.model)!}</td></tr>
<tr><th>snNo</th><td>${(detail.snNo)!}</td></tr>
<tr><th>serialCode</th><td>${(detail.serialCode)!}</td></tr>
<tr><th>norms</th><td>${(detail.norms)!}</td></tr>
<tr><th>isAllowedActivate</th><td>${(detail.isAllowedActivate)!}</td></tr>
<tr><th>activeLimitTimeStr</th><td>${(detail.activeLimitTimeStr)!}</td></tr>
</table></#if>
</body></html>
