/*
 * Shiro path filter that blocks requests unless the User-Agent contains Firefox and its version
 * matches the configured version expression. onPreHandle asks suportBrowser for a message; a
 * non-empty message is written as an HTML response and the chain stops, while an empty one lets
 * the request pass. The version setting is bracketed, comma-separated rules, each an exact
 * version, an upper bound, a lower bound or a closed range, compared numerically part by part.
 */
package com.veltezo.nfbird.web.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.web.filter.PathMatchingFilter;
import org.apache.shiro.web.util.WebUtils;

/**
 * Firefox版本过滤器
 */
public class FireFoxFilter extends PathMatchingFilter {
    /**
     * 支持版本配置时的分割符
     */
    public static final String VERSION_EXPRESSION_GLUE = ",";
    /**
     * 版本配置:如[1.2.0...1.3,2.0...2.1]
     */
    private String version;
    /**
     * 当用户版本不支持时的提示信息
     */
    private String versionMessage = "不支持该版本";

    public String getVersionMessage() {
        return versionMessage;
    }

    public void setVersionMessage(String versionMessage) {
        this.versionMessage = versionMessage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean onPreHandle(ServletRequest request, ServletResponse response,
            Object mappedValue) throws Exception {
        // An empty result means allowed; null, possible only after setVersionMessage(null), also
        // lets the request through.
        String result = suportBrowser(WebUtils.toHttp(request));
        if (result != null && result.length() > 0) {
            response.setContentType("text/html; charset=utf-8");
            response.setCharacterEncoding("UTF-8");
            response.getWriter().print(result);
            response.getWriter().flush();
            return false;
        }
        return true;
    }

    private String suportBrowser(HttpServletRequest request) {
        String browserInfo = request.getHeader("User-Agent");
        // A missing header, or one without "Firefox", gets a fixed message, so a non-Firefox
        // browser is blocked whatever the version rules say.
        if (browserInfo == null || browserInfo.indexOf("Firefox") == -1) {
            return "\u8bf7\u4f7f\u7528Firefox\u6d4f\u89c8\u56441\ufffd7";
        }
        // The version is all text after "Firefox/", e.g. "Mozilla/5.0 ... Firefox/115.0" gives
        // "115.0".
        if (!suportVersion(getBrowserVersion(browserInfo))) {
            return versionMessage;
        }
        return "";
    }

    private boolean suportVersion(String version) {
        // With no configured version, every Firefox version is accepted.
        if (this.version == null || "".equals(this.version)) {
            return true;
        }
        // Only the text between the first "[" and "]" is used; e.g. "[1.2.0...1.3,2.0...2.1]"
        // yields the rules "1.2.0...1.3" and "2.0...2.1".
        String[] expressions = StringUtils
                .split(StringUtils.substringBetween(this.version, "[", "]"),
                        VERSION_EXPRESSION_GLUE);
        for (int i = 0; i < expressions.length; i++) {
            String expression = expressions[i].trim();
            int splitIndex = expression.indexOf("...");
            // A rule without "..." needs a numerically equal version, so "1.2" matches "1.2" but
            // not "1.2.0", because compare ranks the longer list higher.
            if (splitIndex == -1 && compare(expression, version) == 0) {// 完全匹配
                return true;
            }
            // Leading "...", e.g. "...1.2": splitByWholeSeparator drops the empty first piece, so
            // [0] is "1.2" and the version must be at most 1.2.
            if (splitIndex == 0 && compare(version, StringUtils.splitByWholeSeparator(expression, "...")[0]) <= 0) {// ...1.2
                return true;
            }
            // Trailing "...", e.g. "1.2...": the version must be at least 1.2.
            if (splitIndex != -1 && splitIndex == expression.length() - 3
                    && compare(version, StringUtils.splitByWholeSeparator(expression, "...")[0]) >= 0) {// 1.2...
                return true;
            }
            String[] vs = StringUtils.splitByWholeSeparator(expression, "...");
            // Two-sided range, e.g. "1.2...1.3": the version must lie between both ends inclusive;
            // one-sided rules split into a single piece and skip this check.
            if (vs.length >= 2 && compare(version, vs[0]) >= 0 && compare(version, vs[1]) <= 0) {// 1.2...1.3
                return true;
            }
        }
        return false;
    }

    /**
     * Compares dotted versions number by number and returns 1, 0 or -1; a non-numeric part makes
     * Integer.valueOf throw NumberFormatException.
     */
    private int compare(String src, String target) {
        String[] srcs = StringUtils.split(src, ".");
        String[] targets = StringUtils.split(target, ".");
        int max = srcs.length > targets.length ? srcs.length : targets.length;
        int min = srcs.length < targets.length ? srcs.length : targets.length;
        for (int i = 0; i < min; i++) {
            Integer srcInt = Integer.valueOf(srcs[i]);
            Integer tarInt = Integer.valueOf(targets[i]);
            if (srcInt > tarInt) {
                return 1;
            } else if (srcInt < tarInt) {
                return -1;
            }
        }
        if(srcs.length == targets.length){
        	return 0;
        }
        // When all shared parts are equal, the longer version is greater: compare("1.2.1","1.2")
        // is 1 and compare("1.2","1.2.1") is -1.
        return srcs.length == max ? 1 : -1;
    }

    private String getBrowserVersion(String browserInfo) {
        // Gives an empty string when "Firefox/" is absent, e.g. a header containing "Firefox" with
        // no slash after it.
        return StringUtils.substringAfter(browserInfo, "Firefox/");

    }
}
