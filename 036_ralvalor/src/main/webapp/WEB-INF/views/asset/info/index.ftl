<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>资产信息</title></head><body>
<h1>资产信息</h1>
<#if assetType??><ul><#list assetType?keys as k><li>${k}: ${assetType[k]!}</li></#list></ul></#if>
<form action="${rc.contextPath}/asset/info/ajaxList.do" method="get">cardNo <input name="cardNo"> assetType <input name="assetType"> <button>查询 (JSON)</button></form>
</body></html>
