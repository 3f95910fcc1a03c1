<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>策略详情</h1><table><#list data as d><tr><td>${d.c_app_name!}</td><td>${d.c_app_package!}</td><td>${d.c_app_desc!}</td><td>${d.c_app_msg_type!}</td><td>${d.c_app_version!}</td><td>${d.c_strategy!}</td></tr></#list></table>
</body></html>
