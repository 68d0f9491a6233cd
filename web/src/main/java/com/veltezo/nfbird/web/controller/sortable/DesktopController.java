/*
 * Serves the desktop page and saves its box order. initPage asks BoxService for the current user's
 * boxes under the page id "desktop", as a list of lists, and puts them in the model under
 * "boxsmap". saveOrder hands the posted box bindings to BoxService and answers with a fixed text
 * body instead of a view.
 */
package com.veltezo.nfbird.web.controller.sortable;

import com.veltezo.nfbird.web.controller.AppController;
import com.veltezo.nfbird.web.domain.box.Box;
import com.veltezo.nfbird.web.javabean.BoxOrder;
import com.veltezo.nfbird.web.service.BoxService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 桌面相关操作
 */
@Controller
public class DesktopController extends AppController {

    /**
     * Used both as the page id passed to the service and as the view name returned, so changing it
     * moves both.
     */
    private static final String PAGEID_DESKTOP = "desktop";

    @Autowired
    private BoxService boxService;

    /**
     * 访问我的桌面
     * @param map 返回页面数据
     * @return
     * @throws Exception
     */
    @RequestMapping("mydesktop")
    public String initPage(ModelMap map) throws Exception {
        List<List<Box>> boxs = boxService.getBoxsByCurrentUser(PAGEID_DESKTOP);
        map.put("boxsmap", boxs);
        return PAGEID_DESKTOP;
    }

    /**
     * 保存我的桌面的顺序
     * @param boxOrder 新顺序数据
     * @return
     */
    @RequestMapping(value = "desktop/save")
    @ResponseBody
    public String saveOrder(BoxOrder boxOrder) {
        // The order is whatever BoxOrder carries.
        boxService.updateBoxBindingOrder(boxOrder.getBoxBindings());
        return "新顺序已保存";
    }
}
