<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>激活明细</title></head><body>
<h1>激活明细</h1>
<form action="${rc.contextPath}/report/show.do" method="get"><input type="hidden" name="activateType" value="${activateType!}">
类别 <input name="category"> 年 <input name="year"> 类型 <input name="type"> 客户 <input name="customerName"> <button>查询 (JSON)</button></form>
</body></html>
