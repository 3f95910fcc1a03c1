<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>资产信息</title></head><body>
<h1>资产信息</h1>
<#if assetInfo??><table>
<tr><th>id</th><td>${(assetInfo.id)!}</td></tr>
<tr><th>cardNo</th><td>${(assetInfo.cardNo)!}</td></tr>
<tr><th>assetType</th><td>${(assetInfo.assetType)!}</td></tr>
<tr><th>assetIdentify</th><td>${(assetInfo.assetIdentify)!}</td></tr>
<tr><th>imei</th><td>${(assetInfo.imei)!}</td></tr>
<tr><th>model</th><td>${(assetInfo.model)!}</td></tr>
<tr><th>snNo</th><td>${(assetInfo.snNo)!}</td></tr>
<tr><th>serialCode</th><td>${(assetInfo.serialCode)!}</td></tr>
<tr><th>norms</th><td>${(assetInfo.norms)!}</td></tr>
<tr><th>isAllowedActivate</th><td>${(assetInfo.isAllowedActivate)!}</td></tr>
<tr><th>activeLimitTimeStr</th><td>${(assetInfo.activeLimitTimeStr)!}</td></tr>
</table></#if>
</body></html>
