/*
 * Builds the dashboard layout for the current user by loading the user's box bindings for a page,
 * or role bindings when the user has none. It then turns each binding into a rendered Box placed
 * on a column/row grid. BoxsMap sizes that grid, fills it and flattens it into one list per
 * column. One model map carrying the user id and binding parameters is shared by all bindings of a
 * call.
 */
package com.veltezo.nfbird.web.service;

import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.web.domain.box.Box;
import com.veltezo.nfbird.web.domain.box.BoxBinding;
import com.veltezo.nfbird.web.domain.box.BoxParam;
import com.veltezo.nfbird.web.persistence.box.BoxBindingMapper;
import com.veltezo.nfbird.web.persistence.box.BoxMapper;
import com.veltezo.nfbird.web.persistence.box.BoxParamMapper;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BoxService {

	@Autowired
	private BoxBindingMapper boxBindingMapper;

	@Autowired
	protected Security security;

	@Autowired
	private BoxMapper boxMapper;

	@Autowired
	private BoxParamMapper boxParamMapper;

	private List<BoxBinding> getBoxBindingsByCurrentUser(String pageId) {
		// 根据uid获取盒子绑定列表
		List<BoxBinding> boxBindings = getBoxBindingsByUID(security.getCurrentUser().getId(), pageId);
		// Null and empty both trigger the role lookup under the fixed id "roleid", whose result
		// may itself be empty.
		if (boxBindings == null || boxBindings.size() == 0) {
			// 根据角色获取盒子绑定列表
			boxBindings = getBoxBindingsByRoleId("roleid", pageId);
		}
		return boxBindings;
	}

	private List<BoxBinding> getBoxBindingsByUID(int uid, String pageId) {
		return boxBindingMapper.selectByBindingId(String.valueOf(uid), "U", pageId);
	}

	private List<BoxBinding> getBoxBindingsByRoleId(String roleId, String pageId) {
		return boxBindingMapper.selectByBindingId(roleId, "R", pageId);
	}

	public List<List<Box>> getBoxsByCurrentUser(String pageId) throws Exception {
		List<BoxBinding> boxBindings = getBoxBindingsByCurrentUser(pageId);
		if (boxBindings == null || boxBindings.size() == 0) {
			throw new Exception("没有找到与该用户相关的面板定制");
		}
		// The uid entry is visible to every box template, and binding parameters are added to this
		// same map later.
		Map<String, String> model = new HashMap<String, String>();
		CurrentUser currentUser = security.getCurrentUser();
		model.put("uid", String.valueOf(currentUser.getId()));
		BoxsMap boxsMap = new BoxsMap(boxBindings, boxMapper, boxParamMapper);
		boxsMap.addBoxBindings(boxBindings, model);
		return boxsMap.toList();
	}

	public void updateBoxBindingOrder(List<BoxBinding> boxBindings) {
		for (BoxBinding boxBinding : boxBindings) {
			boxBindingMapper.updateOrderById(boxBinding);
		}
	}

	private static class BoxsMap {

		private int maxX;
		private int maxY;
		private Box[][] mapBoxs;
		private BoxMapper boxMapper;
		private BoxParamMapper boxParamMapper;

		private static final Configuration configuration = new Configuration();
		static {
			configuration.setObjectWrapper(new DefaultObjectWrapper());
		}

		public BoxsMap(List<BoxBinding> boxBindings, BoxMapper boxMapper,
				BoxParamMapper boxParamMapper) {
			// Column and row indexes are one-based, so the maxima are the grid sizes: bindings at
			// (column 1, row 1), (1, 3) and (2, 2) give a 2x3 grid indexed column first.
			for (BoxBinding boxBinding : boxBindings) {
				if (boxBinding.getColumnIndex().shortValue() > maxX) {
					maxX = boxBinding.getColumnIndex().shortValue();
				}
				if (boxBinding.getRowIndex().shortValue() > maxY) {
					maxY = boxBinding.getRowIndex().shortValue();
				}
			}
			mapBoxs = new Box[maxX][maxY];
			this.boxMapper = boxMapper;
			this.boxParamMapper = boxParamMapper;
		}

		public void addBoxBindings(List<BoxBinding> boxBindings,
				Map<String, String> model) throws TemplateException, IOException {
			for (BoxBinding boxBinding : boxBindings) {
				Box box = boxMapper.selectByPrimaryKey(boxBinding.getBoxId());
				List<BoxParam> boxParams = boxParamMapper
						.selectByBoxBindingId(boxBinding.getId());
				// Parameters go into the shared model, so a value set for one binding stays
				// visible to later bindings unless a later one reuses the name.
				for (BoxParam boxParam : boxParams) {
					model.put(boxParam.getName(), boxParam.getValue());
				}

				// The box URL is a FreeMarker template, so placeholders such as ${uid} are filled
				// from the model, and its name is built from the box id before that id is replaced
				// below.
				Template template = new Template("box_" + box.getId(),
						new StringReader(box.getUrl()), configuration);
				Writer writer = new StringWriter();
				template.process(model, writer);
				box.setUrl(writer.toString());
				box.setId(boxBinding.getId());
				if (boxBinding.getBoxTitle() != null
						&& !"".equals(boxBinding.getBoxTitle())) {
					box.setTitle(boxBinding.getBoxTitle());
				}
				// A later binding at the same cell replaces an earlier one.
				this.mapBoxs[boxBinding.getColumnIndex().shortValue() - 1][boxBinding
						.getRowIndex().shortValue() - 1] = box;
			}
		}

		public List<List<Box>> toList() {
			List<List<Box>> list = new ArrayList<List<Box>>();
			for (Box[] colBoxs : this.mapBoxs) {
				List<Box> boxs = new ArrayList<Box>();
				for (Box box : colBoxs) {
					// Empty cells are dropped, so in the 2x3 example column 1 becomes [row 1 box,
					// row 3 box] and rows no longer line up across columns.
					if (box != null) {
						boxs.add(box);
					}
				}
				list.add(boxs);
			}
			return list;
		}
	}
}
