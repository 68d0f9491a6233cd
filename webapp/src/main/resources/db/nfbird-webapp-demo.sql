-- Demo data of the desktop page (page "desktop"), loaded at every start; rows that exist are kept, so a saved
-- order stays. Box URLs are FreeMarker templates over ${uid} and the binding's params.
-- uid 1001 has its own bindings ("U"); any other uid (1002, 1003) falls back to the role bindings ("R"),
-- which BoxService reads under the role id "roleid". Columns and rows start at 1.
INSERT IGNORE INTO box (id, title, url) VALUES
    (1, 'Tasks', '/oa/task/list?uid=${uid}&size=${size}'),
    (2, 'Notices', '/oa/notice/list?uid=${uid}'),
    (3, 'Reports', '/report/view?uid=${uid}&dept=${dept}'),
    (4, 'Calendar', '/oa/calendar?uid=${uid}&month=${month}');

INSERT IGNORE INTO box_binding (id, box_id, binding_id, binding_id_type, page_id, column_index, row_index, box_title) VALUES
    (1, 1, '1001', 'U', 'desktop', 1, 1, NULL),
    (2, 3, '1001', 'U', 'desktop', 1, 2, 'My reports'),
    (3, 2, '1001', 'U', 'desktop', 2, 1, NULL),
    (11, 2, 'roleid', 'R', 'desktop', 1, 1, NULL),
    (12, 4, 'roleid', 'R', 'desktop', 2, 1, NULL),
    (13, 1, 'roleid', 'R', 'desktop', 2, 2, 'Team tasks');

INSERT IGNORE INTO box_param (id, box_binding_id, name, value) VALUES
    (1, 1, 'size', '5'),
    (2, 2, 'dept', '201'),
    (11, 12, 'month', '2026-12'),
    (12, 13, 'size', '20');
