-- Tables of nfbird-security's mappers (AuthenticationMapper, StaffMapper) for MariaDB / MySQL.
CREATE TABLE IF NOT EXISTS authentication (
    id         INT          NOT NULL AUTO_INCREMENT,
    user_id    VARCHAR(64)  NOT NULL,
    passphrase VARCHAR(128) NOT NULL,
    salt       VARCHAR(64)  NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_authentication_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS staff (
    id            INT          NOT NULL AUTO_INCREMENT,
    user_name     VARCHAR(64)  NOT NULL,
    nick_name     VARCHAR(64)  NULL,
    email         VARCHAR(128) NULL,
    phone         VARCHAR(32)  NULL,
    mobile        VARCHAR(32)  NULL,
    city_id       INT          NULL,
    department_id INT          NULL,
    job_id        INT          NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_staff_user_name (user_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
