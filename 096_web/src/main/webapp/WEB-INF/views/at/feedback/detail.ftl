<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>反馈详情</h1><dl><dt>帐号</dt><dd>${inf.account!}</dd><dt>应用</dt><dd>${inf.appName!inf.appId!}</dd>
<dt>联系方式</dt><dd>${inf.contact!}</dd><dt>时间</dt><dd><#if inf.time??>${statics["com.ralvalor.platform.util.DateTimeUtil"].longToDateStr(inf.time)}</#if></dd>
<dt>内容</dt><dd>${inf.content!}</dd></dl>
</body></html>
