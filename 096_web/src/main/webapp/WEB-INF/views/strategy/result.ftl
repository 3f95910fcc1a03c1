<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<p id="result" data-flag="${flag?c}">${code!} ${filePath!}</p>
</body></html>
