<#-- The view after ResponseJsonExceptionResolver has written the JSON error body: it adds nothing. -->
