/*
 * Configures Spring MVC the way the webapp uses the library. It sets up Shiro-backed security,
 * FreeMarker with security and ajax directives plus a version method, two interceptors, two
 * argument resolvers, and a resolver that turns handler exceptions into JSON. The controllers
 * supply the endpoints: /page renders a view chosen by a parameter, /open and /skipped exercise
 * @Skip, /fail throws, and /clue returns the resolved clue's order id.
 */
package com.veltezo.nfbird.web.test;

import com.veltezo.nfbird.bpm.engine.extension.IDataClue;
import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.impl.ShiroSecurityImpl;
import com.veltezo.nfbird.utils.execption.ErrorCodeException;
import com.veltezo.nfbird.utils.execption.ErrorDefinition;
import com.veltezo.nfbird.web.annotation.Skip;
import com.veltezo.nfbird.web.argument.DataClueArgumentResolver;
import com.veltezo.nfbird.web.freemarker.FreeMarkerConfigurator;
import com.veltezo.nfbird.web.freemarker.FreeMarkerViewResolver;
import com.veltezo.nfbird.web.freemarker.directive.TemplateDirective;
import com.veltezo.nfbird.web.freemarker.directive.ajax.AjaxPartDirective;
import com.veltezo.nfbird.web.freemarker.directive.security.HasAnyRoleDirective;
import com.veltezo.nfbird.web.freemarker.directive.security.HasPermissionDirective;
import com.veltezo.nfbird.web.freemarker.directive.security.HasRoleDirective;
import com.veltezo.nfbird.web.freemarker.function.TemplateMethod;
import com.veltezo.nfbird.web.freemarker.function.version.VersionMethod;
import com.veltezo.nfbird.web.interceptor.impl.IdentityInterceptor;
import com.veltezo.nfbird.web.method.ResponseJsonExceptionResolver;
import com.veltezo.nfbird.web.plugin.transfer.TranferArgumentResolver;
import com.veltezo.nfbird.web.plugin.transfer.TransferInterceptor;
import com.veltezo.nfbird.web.plugin.transfer.TransferPart;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * A Spring MVC application as the webapp wires the web library: interceptors, argument resolvers,
 * the JSON exception resolver and FreeMarker views (templates in src/test/resources/ftl). The nested
 * controllers are registered as member classes of this configuration.
 */
@Configuration
@EnableWebMvc
public class WebTestConfig extends WebMvcConfigurerAdapter {

	@Bean
	public Security<?> security() {
		return new ShiroSecurityImpl();
	}

	/**
	 * This is a bean, so addInterceptors registers the container's singleton. TransferInterceptor,
	 * by contrast, is created with new.
	 */
	@Bean
	public IdentityInterceptor identityInterceptor() {
		return new IdentityInterceptor();
	}

	@Bean
	public HasRoleDirective hasRole() {
		return new HasRoleDirective();
	}

	@Bean
	public HasAnyRoleDirective hasAnyRole() {
		return new HasAnyRoleDirective();
	}

	@Bean
	public HasPermissionDirective hasPermission() {
		return new HasPermissionDirective();
	}

	@Bean
	public VersionMethod version() {
		VersionMethod version = new VersionMethod();
		version.setVersion("1.0");
		return version;
	}

	@Bean
	public FreeMarkerConfigurator freeMarkerConfigurator() {
		FreeMarkerConfigurator configurator = new FreeMarkerConfigurator();
		// Templates load from /ftl/ on the classpath and are read as UTF-8.
		configurator.setTemplateLoaderPath("classpath:/ftl/");
		configurator.setDefaultEncoding("UTF-8");
		// hasRole() and the other two calls go through the configuration proxy, so the same
		// singleton beans are listed here. AjaxPartDirective is a plain new object.
		configurator.setTemplateDirectives(Arrays.<TemplateDirective> asList(new AjaxPartDirective(), hasRole(),
				hasAnyRole(), hasPermission()));
		configurator.setTemplateMethods(Arrays.<TemplateMethod> asList(version()));
		return configurator;
	}

	/** The data clue test hands it the TaskService of its engine. */
	@Bean
	public DataClueArgumentResolver clueResolver() {
		DataClueArgumentResolver clueResolver = new DataClueArgumentResolver();
		// TestClue is set as the resolver's target class; the /clue handler takes an IDataClue
		// parameter.
		clueResolver.setTargetClass(TestClue.class);
		return clueResolver;
	}

	@Bean
	public FreeMarkerViewResolver viewResolver() {
		FreeMarkerViewResolver resolver = new FreeMarkerViewResolver();
		// View names get .ftl appended, so a handler returning page renders page.ftl from the
		// template path, sent as UTF-8 HTML.
		resolver.setSuffix(".ftl");
		resolver.setContentType("text/html;charset=UTF-8");
		return resolver;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Interceptors run preHandle in registration order, so IdentityInterceptor runs before
		// TransferInterceptor.
		registry.addInterceptor(identityInterceptor());
		registry.addInterceptor(new TransferInterceptor());
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
		argumentResolvers.add(clueResolver());
		argumentResolvers.add(new TranferArgumentResolver());
	}

	@Override
	public void configureHandlerExceptionResolvers(List<HandlerExceptionResolver> exceptionResolvers) {
		// Adding a resolver here stops Spring from adding its default exception resolvers, so this
		// JSON resolver is the only one. It writes its body through Jackson 2.
		ResponseJsonExceptionResolver resolver = new ResponseJsonExceptionResolver();
		resolver.setMessageConverter(new MappingJackson2HttpMessageConverter());
		exceptionResolvers.add(resolver);
	}

	@Controller
	public static class PageController {
		/**
		 * The view parameter picks the template, defaulting to page; the model gets a two-item
		 * list for it.
		 */
		@RequestMapping("/page")
		public String page(@RequestParam(value = "view", defaultValue = "page") String view, ModelMap map) {
			map.put("items", Arrays.asList("a", "b"));
			return view;
		}

		@Skip(IdentityInterceptor.class)
		@RequestMapping("/open")
		public String open(TransferPart part, ModelMap map) {
			// Sets the transfer value "from" to open and puts the part in the model for the page
			// template.
			part.setTransfer("from", "open");
			map.put("transferPart", part);
			return "page";
		}

		/**
		 * Skipping IdentityInterceptor lets an anonymous request reach the throwing handler.
		 */
		@Skip(IdentityInterceptor.class)
		@RequestMapping("/fail")
		public String fail(@RequestParam(value = "code", required = false) final String code) throws Exception {
			// Without a code the handler throws a plain exception, which the resolver reports with
			// a null errorCode. With a code it throws an ErrorCodeException carrying that code and
			// the message "not found".
			if (code == null) {
				throw new IllegalStateException();
			}
			// code is final so that the anonymous ErrorDefinition can capture it.
			throw new ErrorCodeException(new ErrorDefinition() {
				public String getErrorCode() {
					return code;
				}

				public String getMessage() {
					return "not found";
				}
			});
		}
	}

	@Controller
	@Skip({ IdentityInterceptor.class, TransferInterceptor.class })
	public static class OpenController {
		@RequestMapping("/skipped")
		public String skipped(ModelMap map) {
			// An empty items list, rendered through the same page template.
			map.put("items", Arrays.asList());
			return "page";
		}

		@RequestMapping("/clue")
		@ResponseBody
		public String clue(IDataClue clue) {
			return clue.getOrderId();
		}
	}
}
