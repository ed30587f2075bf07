import sys, pathlib
excl = [l.strip() for l in open("/tmp/excludes.txt") if l.strip()]
body = open("/tmp/pom_head.xml").read() + open("/tmp/deps.xml").read() + "\n" + open("/tmp/pom_tail.xml").read()
body = body.replace("@EXCLUDES@", "\n".join(f"            <exclude>{e}</exclude>" for e in excl))
kt = [l.strip() for l in open("/tmp/kotlin.txt") if l.strip()] 
body = body.replace("@KOTLINPHASE@", "compile" if kt else "none")
body = body.replace("@KOTLIN@", "\n".join(f"                <sourceDir>${{project.basedir}}/{k}</sourceDir>" for k in kt))
pathlib.Path("pom.xml").write_text(body)
