<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>添加策略</h1><ul><#list dic as d><li>${d.key!} ${d.value!} ${d.code!}</li></#list></ul>
<form method="post" action="/strategy/manage/doAddStrategy.do">策略(JSON) <textarea name="data"></textarea> <button>保存</button></form>
<form method="post" action="/strategy/manage/uploadStrategy.do" enctype="multipart/form-data">应用 <input name="appCode"> <input type="file" name="file"> <button>上传</button></form>
</body></html>
