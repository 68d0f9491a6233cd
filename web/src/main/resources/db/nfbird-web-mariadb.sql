-- Tables of nfbird-web's box mappers (BoxMapper, BoxBindingMapper, BoxParamMapper) for MariaDB / MySQL.
CREATE TABLE IF NOT EXISTS box (
    id    INT           NOT NULL AUTO_INCREMENT,
    title VARCHAR(128)  NOT NULL,
    url   VARCHAR(1024) NOT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- binding_id_type: "U" binds to a user id, "R" to a role id; column_index and row_index start at 1.
CREATE TABLE IF NOT EXISTS box_binding (
    id              INT          NOT NULL AUTO_INCREMENT,
    box_id          INT          NOT NULL,
    binding_id      VARCHAR(64)  NOT NULL,
    binding_id_type CHAR(1)      NOT NULL,
    page_id         VARCHAR(64)  NOT NULL,
    column_index    SMALLINT     NOT NULL,
    row_index       SMALLINT     NOT NULL,
    box_title       VARCHAR(128) NULL,
    PRIMARY KEY (id),
    KEY idx_box_binding_binding (binding_id, binding_id_type, page_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS box_param (
    id             INT           NOT NULL AUTO_INCREMENT,
    box_binding_id INT           NOT NULL,
    name           VARCHAR(64)   NOT NULL,
    value          VARCHAR(1024) NULL,
    PRIMARY KEY (id),
    KEY idx_box_param_binding (box_binding_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
