<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>资产导入</title></head><body>
<h1>资产导入</h1>
<form action="${rc.contextPath}/asset/import/import.do" method="post" enctype="multipart/form-data">
类型 <select name="type"><#if assetTypes??><#list assetTypes?keys as k><option value="${k}">${assetTypes[k]!}</option></#list></#if></select> 文件 <input type="file" name="file"> <button>导入</button></form>
<#if customers??><ul><#list customers?keys as k><li>${k}: ${customers[k]!}</li></#list></ul></#if>
</body></html>
