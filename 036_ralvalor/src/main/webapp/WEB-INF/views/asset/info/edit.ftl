<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>激活信息</title></head><body>
<h1>激活信息</h1>
<form action="${rc.contextPath}/asset/info/saveActivateInfo.do" method="post">
<input type="hidden" name="id" value="${(asset.id?c)!}"><input type="hidden" name="cardNo" value="${(asset.cardNo)!}">卡号 ${(asset.cardNo)!} 当前时间 ${(asset.currentTimeStr)!}<br>
允许激活 <input name="isAllowedActivate" value="${activateAllow!}"><br>激活期限 <input name="activeLimitTimeStr" value="${(asset.activeLimitTimeStr)!}"><br>
<button>保存</button></form>
</body></html>
