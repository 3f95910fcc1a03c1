<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>灰度人员</h1><form method="post" action="/strategy/manage/importData.do" enctype="multipart/form-data">
<input type="hidden" name="recordId" value="${recordId!}"> <input type="file" name="file"> <button>导入</button></form>
<p><a href="/strategy/manage/queryPerson.do?recordId=${recordId!}">人员列表</a> <a href="/strategy/manage/download.do?fileName=grayscale.xls">模板</a></p>
</body></html>
