<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<p id="msg">${msg!}</p>
</body></html>
