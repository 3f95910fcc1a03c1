<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>应用策略</h1><p><a href="/strategy/manage/addStrategy.do">添加策略</a></p>
<form method="post" action="/strategy/manage/ajaxListData.do"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>列表</button></form>
<form method="post" action="/strategy/manage/releaseStrategy.do">记录 <input name="recordId"> 状态 <input name="status"> <button>发布</button></form>
<form method="post" action="/strategy/manage/delStrategy.do">记录 <input name="recordId"> <button>删除</button></form>
</body></html>
