-- Custom modules of the REST API v3 (entities custom_module, custom_template and custom_field,
-- conf/v3api/entities.json): a module keeps its records in a table of its own (TABLE_NAME, made
-- with the module: INSTANCE_ID, then a column a field), its templates are named sets of its fields
-- (the people's additional fields are the module "admin", table UserAdditionalFields, with the
-- templates User and Technician: AdditionalFieldAction, CustomModuleUtil). A field is an additional
-- field as the other modules' are (ColumnAliases: the module's table and the field's column,
-- UDF_PickListValues: a pick list's values), in a template of a module (EntityFieldMapping).
CREATE TABLE IF NOT EXISTS CustomModule (
  MODULEID BIGSERIAL PRIMARY KEY,
  DISPLAY_NAME VARCHAR(100) NOT NULL UNIQUE,
  API_NAME VARCHAR(100) NOT NULL UNIQUE,
  TABLE_NAME VARCHAR(100) NOT NULL
);
CREATE TABLE IF NOT EXISTS CustomTemplate (
  TEMPLATEID BIGSERIAL PRIMARY KEY,
  MODULEID BIGINT NOT NULL REFERENCES CustomModule (MODULEID) ON DELETE CASCADE,
  DISPLAY_NAME VARCHAR(100) NOT NULL,
  UNIQUE (MODULEID, DISPLAY_NAME)
);
CREATE TABLE IF NOT EXISTS EntityFieldMapping (
  FIELD_ID BIGINT PRIMARY KEY REFERENCES ColumnAliases (COLUMNALIASESID) ON DELETE CASCADE,
  ENTITY_ID BIGINT REFERENCES CustomModule (MODULEID) ON DELETE CASCADE,
  TEMPLATE_ID BIGINT REFERENCES CustomTemplate (TEMPLATEID) ON DELETE CASCADE
);
