<#-- The desktop: the current user (staff) and, per column, each box's title and its rendered URL. -->
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Desktop</title>
</head>
<body>
<h1>${staff.nickName?html} (${staff.userName?html}, uid ${staff.id?c})</h1>
<@part name="boxes">
<#list boxsmap as column>
<div class="column" id="column_${column_index + 1}">
<#list column as box>
<div class="box" id="box_${box.id?c}"><h2>${box.title?html}</h2><a href="${box.url?html}">${box.url?html}</a></div>
</#list>
</div>
</#list>
</@part>
</body>
</html>
