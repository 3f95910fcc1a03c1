<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>资产变更</title></head><body>
<h1>资产变更</h1>
<form action="${rc.contextPath}/asset/change/format.do" method="post" enctype="multipart/form-data">格式化 类型 <select name="id"><#if assetTypes??><#list assetTypes?keys as k><option value="${k}">${assetTypes[k]!}</option></#list></#if></select> <input type="file" name="formatFile"> <button>提交</button></form>
<form action="${rc.contextPath}/asset/change/infoChange.do" method="post" enctype="multipart/form-data">信息变更 <input type="file" name="infoFile"> <button>提交</button></form>
<form action="${rc.contextPath}/asset/change/deadLineChange.do" method="post" enctype="multipart/form-data">激活期限变更 <input type="file" name="deadLineInfoFile"> <button>提交</button></form>
<form action="${rc.contextPath}/asset/change/allowChange.do" method="post" enctype="multipart/form-data">允许激活变更 <input type="file" name="allowInfoFile"> <button>提交</button></form>
<form action="${rc.contextPath}/asset/change/queryAssetByCard.do" method="post">卡号 <input name="cardNo"> <button>查询</button></form>
<form action="${rc.contextPath}/asset/change/cardChange.do" method="post" enctype="multipart/form-data">芯片变更 卡号 <input name="assetCardNo">
芯片信息 <input type="file" name="cardFile"> 证书 <input type="file" name="certFile"> 解锁码 <input type="file" name="unCodeFile"> <button>提交</button></form>
</body></html>
