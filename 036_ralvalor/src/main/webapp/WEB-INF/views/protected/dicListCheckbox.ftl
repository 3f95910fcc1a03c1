<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>服务</title></head><body>
<h1>服务</h1>
<#if dicList??><#list dicList as d><label><input type="checkbox" name="userService" value="${d.code!}" <#if d.checked>checked</#if>>${d.name!}</label> </#list></#if>
</body></html>
