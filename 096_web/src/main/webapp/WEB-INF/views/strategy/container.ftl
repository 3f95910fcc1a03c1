<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<table><#list data as p><tr><td>${p.c_account!}</td><td>${p.c_name!}</td><td>${p.c_mobile!}</td><td>${p.c_identify!}</td></tr></#list></table>
</body></html>
