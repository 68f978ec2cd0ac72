-- Tables that native SQL names and no entity maps.
CREATE TABLE IF NOT EXISTS tgenesequence (name VARCHAR(100) PRIMARY KEY, currentvalue BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS tarmsolicituddocumento (csolicitud VARCHAR(30), cdocumento BIGINT);
CREATE TABLE IF NOT EXISTS vwempleados (cod_emp VARCHAR(20), apellido VARCHAR(100), nombre VARCHAR(100), portal_user VARCHAR(50), num_cedula VARCHAR(20));
